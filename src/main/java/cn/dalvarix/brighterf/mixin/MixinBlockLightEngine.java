/*
 * Replaces the two neighbor steps of class_3552's light spreading with @Overwrite bodies.
 * method_51531 gives each allowed neighbor sourceLevel minus that neighbor's opacity, or keeps
 * sourceLevel when the far side of blockPos is exactly one level brighter. It writes the result
 * only when the neighbor gains. method_51530 zeroes neighbors dimmer than the source and requeues
 * them. Both methods walk field_16513, filter by the direction bits in packedLightAndDir and share
 * field_16511 for block-state reads.
 */
package cn.dalvarix.brighterf.mixin;

import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_2823;
import net.minecraft.class_3547;
import net.minecraft.class_3552;
import net.minecraft.class_3558;
import net.minecraft.class_4076;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.Shadow;

@Mixin(class_3552.class)
public abstract class MixinBlockLightEngine extends class_3558<class_3547.class_3548, class_3547>
{
	/**
	 * Scratch position shared by every state lookup here. Each use sets it with method_16363
	 * first, so a read must finish before it is moved again.
	 */
	@Final
	@Shadow
	private class_2338.class_2339 field_16511; // mutablePos
	@SuppressWarnings("ConstantConditions")
	protected MixinBlockLightEngine(class_2823 chunkProvider, class_3547 lightStorage){
		super(chunkProvider, lightStorage);
	}

	/**
	 * A neighbor is skipped if its direction is not set in packedLightAndDir, if its section fails
	 * method_15524, if it gains nothing even at full sourceLevel, if it gains nothing after
	 * opacity, or if method_50016 returns true.
	 */
	@Overwrite
	public void method_51531(long blockPos, long packedLightAndDir, int sourceLevel) {
		class_2680 sourceState = null;
		for (class_2350 toward : field_16513) {
			if (!class_3558.class_8531.method_51577(packedLightAndDir, toward)) continue;
			long neighborBP = class_2338.method_10060(blockPos, toward);
			if (!this.field_15793.method_15524(class_4076.method_18691(neighborBP))) continue;
			int neighborLightLevel = this.field_15793.method_15537(neighborBP);
			// Skip early, before reading any block state, when even keeping the source level (the
			// far-side rule below) leaves the neighbor no brighter.
			int newLightLevel = sourceLevel;
			if (newLightLevel <= neighborLightLevel) continue;
			this.field_16511.method_16363(neighborBP);
			class_2680 neighborBlockState = method_50018(this.field_16511);
			int neighborOpacity = method_50017(neighborBlockState, this.field_16511);
			// Example: sourceLevel 10 and opacity 1 give 9. If oppositePos holds 11, the rule
			// below raises it back to 10. An opacity of 15 always keeps the drop.
			newLightLevel = sourceLevel - neighborOpacity;
			// Light arriving one level brighter from the opposite side passes on without losing a level
			try{
				// Packed position on the far side of blockPos, one step away from neighborBP.
				// Any exception here keeps the opacity-based level.
				long oppositePos = class_2338.method_10060(blockPos, toward.method_10153());
				int oppositeLightLevel = this.field_15793.method_15537(oppositePos);
				if (oppositeLightLevel == sourceLevel + 1 && neighborOpacity < 15) {
					newLightLevel = sourceLevel;
				}
			}catch (Exception e) {}
			if (newLightLevel <= neighborLightLevel) continue;
			// sourceState is looked up at most once per call, and only when some neighbor would
			// brighten. It is air when method_51580 is true. Moving field_16511 to blockPos here
			// is harmless, because the neighbor's state and opacity were already read from it.
			if (sourceState == null) {
				sourceState = class_3558.class_8531.method_51580(packedLightAndDir) ? class_2246.field_10124.method_9564() : method_50018(this.field_16511.method_16363(blockPos));
			}
			if (method_50016(blockPos, sourceState, neighborBP, neighborBlockState, toward)) continue;
			this.field_15793.method_15525(neighborBP, newLightLevel);
			if (newLightLevel > 1) {
				method_51566(neighborBP, class_3558.class_8531.method_51574(newLightLevel, this.method_51563(neighborBlockState), toward.method_10153()));
			}
		}
	}

	@Shadow
	protected abstract int method_15474(long pos, class_2680 state);

	/**
	 * Example with sourceLevel 8: a neighbor at 7 is zeroed. It is requeued through method_51565
	 * at level 8 if its own potential is below 7, and through method_51566 at its potential if
	 * that is above 0. A neighbor at 8 or more keeps its level and goes to method_51566 so it can
	 * spread again.
	 */
	@Overwrite
	public void method_51530(long blockPos, long packedLightAndDir) {
		int sourceLevel = class_3558.class_8531.method_51575(packedLightAndDir);
		for (class_2350 direction : super.field_16513) {
			if (!class_3558.class_8531.method_51577(packedLightAndDir, direction)) continue;
			long neighborBP = class_2338.method_10060(blockPos, direction);
			if (!this.field_15793.method_15524(class_4076.method_18691(neighborBP))) continue;
			int neighborCurrentLightLevel = this.field_15793.method_15537(neighborBP);
			if (neighborCurrentLightLevel == 0) continue;
			if (neighborCurrentLightLevel <= sourceLevel - 1) {
				class_2680 blockState = this.method_50018(this.field_16511.method_16363(neighborBP));
				int potentialLightLevel = this.method_15474(neighborBP, blockState);
				this.field_15793.method_15525(neighborBP, 0);
				if (potentialLightLevel < neighborCurrentLightLevel) {
					this.method_51565(neighborBP, class_3558.class_8531.method_51572(neighborCurrentLightLevel + 1, direction.method_10153()));
				}
				if (potentialLightLevel > 0) {
					this.method_51566(neighborBP, class_3558.class_8531.method_51573(potentialLightLevel, this.method_51563(blockState)));
				}
				continue;
			}
			this.method_51566(neighborBP, class_3558.class_8531.method_51579(neighborCurrentLightLevel, false, direction.method_10153()));
		}
	}
}
