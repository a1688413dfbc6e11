/*
 * Provides a light storage whose data maps section ids to class_2804 arrays. It reads one
 * position's level from the array of the section that holds that position.
 */
package cn.dalvarix.brighterf.util;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import net.minecraft.class_1944;
import net.minecraft.class_2338;
import net.minecraft.class_2804;
import net.minecraft.class_2823;
import net.minecraft.class_3556;
import net.minecraft.class_3560;
import net.minecraft.class_4076;

public class FakeBlockLightStorage extends class_3560<FakeBlockLightStorage.Data>
{

	protected FakeBlockLightStorage(class_2823 chunkProvider) {
		super(class_1944.field_9282, chunkProvider, new Data(new Long2ObjectOpenHashMap<>()));
	}

	@Override
	protected int method_15538(long blockPos) {
		long sectionPos = class_4076.method_18691(blockPos);
		class_2804 chunkNibbleArray = this.method_15522(sectionPos, false);
		// A section with no array reads as level 0.
		if(chunkNibbleArray == null)
		{
			return 0;
		}
		else
		{
			// method_18684 turns each world coordinate into its position inside the section before
			// the array lookup.
			return chunkNibbleArray.method_12139(
					class_4076.method_18684(class_2338.method_10061(blockPos)),
					class_4076.method_18684(class_2338.method_10071(blockPos)),
					class_4076.method_18684(class_2338.method_10083(blockPos)));
		}
	}

	public final static class Data extends class_3556<Data>
	{

		public Data(Long2ObjectOpenHashMap<class_2804> map) {
			super(map);
		}

		@Override
		public Data method_15504() {
			// The copy clones the map, so adding or removing entries on one copy leaves the other
			// alone, but both still share the same class_2804 arrays.
			return new Data(this.field_15791.clone());
		}

	}

}
