/*
 * A Gson target with no fields for onHomeTabChange payloads.
 */
package app.bridge

class TabChangeRequest {

}
