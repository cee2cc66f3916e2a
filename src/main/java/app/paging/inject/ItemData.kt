package app.paging.inject

/** A list item handed to its item presenter under "framework:paging:ItemData". */
interface ItemData
