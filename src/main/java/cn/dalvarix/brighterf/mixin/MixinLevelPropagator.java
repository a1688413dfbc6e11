/*
 * Replaces updateLevel for ids where method_15494 is false. The handler recomputes the level,
 * moves the id's pending value through method_15493 and method_15479, then cancels so the original
 * body is skipped. For ids where method_15494 is true it returns without cancelling, and the
 * original updateLevel runs.
 */
package cn.dalvarix.brighterf.mixin;

import net.minecraft.class_3532;
import net.minecraft.class_3554;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_3554.class)
public abstract class MixinLevelPropagator {

	@Shadow
	@Final
	private int field_15783;

    @Shadow
    protected abstract boolean method_15494(long blockPos);

    @Shadow
    protected abstract int method_15486(long id, long excludedId, int maxLevel);

    @Shadow
    protected abstract int method_15490(int level, int otherLevel);

    @Shadow
    protected abstract void method_15493(long blockPos, int fromLevel, int toLevel, boolean removeFully);

    @Shadow
    protected abstract void method_15479(long blockPos, int newLevel, int newPending);

    @Inject(at = @At("HEAD"), method = "updateLevel(JJIIIZ)V", cancellable = true)
	private void brighterF$updateLevel(long sourceId, long id, int level, int currentLevel, int pendingLevel, boolean decrease, CallbackInfo callbackInfo)
	{
		if (this.method_15494(id))
			return;
		// Clamping keeps both levels in the range 0 to field_15783 - 1; with field_15783 at 10, a
		// level of 12 becomes 9.
		level = class_3532.method_15340(level, 0, this.field_15783 - 1);
		currentLevel = class_3532.method_15340(currentLevel, 0, this.field_15783 - 1);
		boolean pendingUnset;
		// 255 marks a pending level that is not set; currentLevel takes its place so method_15490
		// still gets two real levels.
		if (pendingLevel == 255) {
			pendingUnset = true;
			pendingLevel = currentLevel;
		} else {
			pendingUnset = false;
		}

		int newLevel = class_3532.method_15340(this.method_15486(id, sourceId, level), 0, this.field_15783 - 1);
		int currentPending = this.method_15490(currentLevel, pendingLevel);
		if (currentLevel != newLevel) {
			int newPending = this.method_15490(currentLevel, newLevel);
			// The move through method_15493 happens only when a pending level was set and the
			// value changes.
			if (currentPending != newPending && !pendingUnset) {
				this.method_15493(id, currentPending, newPending, false);
			}
			this.method_15479(id, newLevel, newPending);
		} else if (!pendingUnset) {
			// With the level unchanged, a set pending entry is passed with field_15783 and true,
			// the only call here that asks for full removal.
			this.method_15493(id, currentPending, this.field_15783, true);
		}

		callbackInfo.cancel();
	}

}
