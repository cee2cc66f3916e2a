/*
 * A lazily computed element list whose isEmpty answers false every time, whatever its contents.
 */
package app.metadata

import storage.StorageManager
import model.Element

class NonEmptyLazyList(
    storageManager: StorageManager,
    compute: () -> List<Element>
) : LazyAnnotations(storageManager, compute) {

    override fun isEmpty(): Boolean = false
}
