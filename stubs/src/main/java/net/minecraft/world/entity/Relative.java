// Stand-in for Minecraft's Relative: no teleport coordinate is relative here.
package net.minecraft.world.entity;

public enum Relative {
}
