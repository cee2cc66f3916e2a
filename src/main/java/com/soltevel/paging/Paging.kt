package com.soltevel.paging

/** A list of models that can be counted: a paging adapter or a page list. */
interface Paging<Model> {
    fun count(): Int
}

fun Paging<*>.isEmpty(): Boolean = count() == 0
