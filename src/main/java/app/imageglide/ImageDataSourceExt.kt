/*
 * Converts Glide's DataSource into the app's ImageDataSource, each constant to the one with the
 * same name.
 */
package app.imageglide

import app.imagesource.ImageDataSource
import com.bumptech.glide.load.DataSource

/** Glide's data source as the app's [ImageDataSource]; null stays null. */
fun toImageDataSource(dataSource: DataSource?): ImageDataSource? = when (dataSource) {
    DataSource.LOCAL -> ImageDataSource.LOCAL
    DataSource.REMOTE -> ImageDataSource.REMOTE
    DataSource.DATA_DISK_CACHE -> ImageDataSource.DATA_DISK_CACHE
    DataSource.RESOURCE_DISK_CACHE -> ImageDataSource.RESOURCE_DISK_CACHE
    DataSource.MEMORY_CACHE -> ImageDataSource.MEMORY_CACHE
    // The when is an expression, so it must cover every Glide constant and null. A new Glide
    // constant would stop this from compiling.
    null -> null
}
