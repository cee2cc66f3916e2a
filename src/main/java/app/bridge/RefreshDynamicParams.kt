/*
 * A Gson target with no fields, so any parsable JSON object is accepted.
 */
package app.bridge

class RefreshDynamicParams {

}
