/*
 * Takes over checkEdge of class_3554: the handler runs at the method's head and always cancels, so
 * the target's own body never runs. For a targetId that fails method_15494, it clamps both levels
 * into 0 to field_15783 - 1 and computes the new level with method_15486. It then keeps
 * field_43396 and field_15784 in step: a changed level is queued at its new priority and stored,
 * while an unchanged one is moved to priority field_15783 and removed from the map.
 */
package cn.dalvarix.brighterf.mixin;

import it.unimi.dsi.fastutil.longs.Long2ByteMap;

import net.minecraft.class_3532;
import net.minecraft.class_3554;
import net.minecraft.class_8257;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_3554.class)
public abstract class MixinDynamicGraphMinFixedPoint
{
	@Final
	@Shadow
	private class_8257 field_43396; // priorityQueue
	@Final
    @Shadow
    protected int field_15783; // levelCount
    @Final
    @Shadow
    private Long2ByteMap field_15784; // computedLevels

    @Shadow
    protected abstract boolean method_15494(long pos);
	@Shadow
	protected abstract int method_50014(int level, int propagationLevel);
	@Shadow
    protected abstract int method_15486(long targetPos, long sourcePos, int level);


	// Replaces the original edge check entirely
	@Inject(method = "checkEdge(JJIIIZ)V", at = @At(value = "HEAD"), cancellable = true)
	private void brighterCheckEdge(long sourceId, long targetId, int level, int previousLevel, int propagationLevel, boolean isDecreasing, CallbackInfo ci) {
		if (!this.method_15494(targetId)) {
			// Example with field_15783 = 16: a level of 20 becomes 15, and -3 becomes 0.
			level = class_3532.method_15340(level, 0, field_15783 - 1);
			previousLevel = class_3532.method_15340(previousLevel, 0, field_15783 - 1);
			// 255 marks an unset propagation level. In that case previousLevel is used instead,
			// and no earlier queue entry is moved or removed.
			boolean propagationUnset = propagationLevel == 255;
			if (propagationUnset) {
				propagationLevel = previousLevel;
			}
			int computedLevel = class_3532.method_15340(this.method_15486(targetId, sourceId, level), 0, field_15783 - 1);
			int oldPriority = this.method_50014(previousLevel, propagationLevel);
			if (previousLevel != computedLevel) {
				int newPriority = this.method_50014(previousLevel, computedLevel);
				if (oldPriority != newPriority && !propagationUnset) {
					this.field_43396.method_50022(targetId, oldPriority, newPriority);
				}
				this.field_43396.method_50021(targetId, newPriority);
				this.field_15784.put(targetId, (byte)computedLevel);
			} else if (!propagationUnset) {
				this.field_43396.method_50022(targetId, oldPriority, field_15783);
				this.field_15784.remove(targetId);
			}
		}
		ci.cancel();
	}
}
