// Stand-in for Mojang's VertexSorting: only the identity of a sorting is kept.
package com.mojang.blaze3d.vertex;

/**
 * Declares no sort method, unlike Minecraft's interface.
 */
public interface VertexSorting {
    VertexSorting f_276633_ = new VertexSorting() {};
}
