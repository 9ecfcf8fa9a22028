/*
 * Enumerates four directions, LEFT, RIGHT, TOP and BOTTOM, with no extra data.
 */
package com.valletix.data

enum class Direction{
        LEFT,RIGHT,TOP,BOTTOM
    }
