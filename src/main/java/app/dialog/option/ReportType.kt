/*
 * Two report kinds, feedback or a report.
 */
package app.dialog.option

enum class ReportType {
    Feedback,
    Report
}
