package name.modid.item

import net.minecraft.class_1792

/** A torn-out heart: a food, and a trophy. Compelled vampires told not to feed cannot eat it. */
class HeartItem(properties: class_1792.class_1793) : class_1792(properties)
