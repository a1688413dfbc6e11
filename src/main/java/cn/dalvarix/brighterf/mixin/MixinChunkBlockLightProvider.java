/*
 * Takes over getPropagatedLevel, which gives the level a target id gets from a source id. The head
 * handler sets a return value on every branch, so the original body never runs. The result is the
 * source level plus a step cost, or 15 when the target opacity reaches 15, when no direction comes
 * back for the offset, or when the two shapes pass the final check. A step costs the larger of 1
 * and the target opacity, and the 1 is dropped when the block behind the source sits exactly one
 * level lower.
 */
package cn.dalvarix.brighterf.mixin;

import cn.dalvarix.brighterf.util.FakeBlockLightStorage;

import net.minecraft.class_1944;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_259;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2823;
import net.minecraft.class_3552;
import net.minecraft.class_3558;

import org.apache.commons.lang3.mutable.MutableInt;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = class_3552.class)
public abstract class MixinChunkBlockLightProvider extends class_3558<FakeBlockLightStorage.Data, FakeBlockLightStorage> {

	/**
	 * Lets the mixin class compile against its superclass; Mixin merges the members into
	 * class_3552 and never builds this class itself.
	 */
	public MixinChunkBlockLightProvider(class_2823 chunkProvider, class_1944 type, FakeBlockLightStorage lightStorage) {
		super(chunkProvider, type, lightStorage);
    }

    @Shadow
    protected abstract int method_15474(long pos);

    @Inject(at = @At("HEAD"), method = "getPropagatedLevel", cancellable = true)
	protected void brighterF$getPropagatedLevel(long sourceId, long targetId, int level, CallbackInfoReturnable<Integer> callbackInfo)
	{
		// Long.MAX_VALUE is handled as a special id on either side before any coordinates are read
		// from it.
		if (targetId == Long.MAX_VALUE) {
			callbackInfo.setReturnValue(15);
		} else if (sourceId == Long.MAX_VALUE) {
			callbackInfo.setReturnValue(level + 15 - this.method_15474(targetId));
		} else if (level >= 15) {
			callbackInfo.setReturnValue(level);
		} else {
			// signum turns each axis difference into -1, 0 or 1, so neighbours at (4,7,2) and
			// (4,8,2) give (0,1,0).
			int dx = Integer.signum(class_2338.method_10061(targetId) - class_2338.method_10061(sourceId));
			int dy = Integer.signum(class_2338.method_10071(targetId) - class_2338.method_10071(sourceId));
			int dz = Integer.signum(class_2338.method_10083(targetId) - class_2338.method_10083(sourceId));
			class_2350 direction = class_2350.method_16365(dx, dy, dz);
			if (direction == null) {
				callbackInfo.setReturnValue(15);
			} else {
				MutableInt targetOpacity = new MutableInt();
				class_2680 blockStateTarget = this.method_20479(targetId, targetOpacity);
				if (targetOpacity.getValue() >= 15) {
					callbackInfo.setReturnValue(15);
				} else {
					class_2680 blockStateSource = this.method_20479(sourceId, null);
					class_265 voxelShapeSource = this.method_20710(blockStateSource, sourceId, direction);
					class_265 voxelShapeTarget = this.method_20710(blockStateTarget, targetId, direction.method_10153());
					int cost = 1;
					// The id one step further back along the same line, away from targetId.
					long forwardId = class_2338.method_10060(sourceId, direction.method_10153());
					// No loss when the light keeps going in a straight line from a brighter block
					try {
						int forwardLevel = this.method_15480(forwardId);
						// At level 14 the step keeps a cost of at least 1, so the result there is
						// at least 15.
						if (forwardLevel == level - 1 && level != 14)
							cost = 0;
					} catch (Exception e) {
					}
					cost = Math.max(cost, targetOpacity.getValue());
					// Example: level 5, forward level 4 and targetOpacity 2 give cost max(0, 2), so the
					// result is 7.
					callbackInfo.setReturnValue(class_259.method_20713(voxelShapeSource, voxelShapeTarget) ? 15 : level + cost);
				}
			}
		}
	}
}
