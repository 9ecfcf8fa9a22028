/*
 * Stores the chosen unit's id-name pair in the picture parameters before emitting it, so
 * collectors reading the parameters see the new unit.
 */
package com.valletix.aicamera.ui.camera

/** 更换选中单位并发出通知 */
internal class ChangeUnitJob(
    private val unitId: String,
    private val unitName: String,
    private val viewModel: TakePictureViewModel,
) {
    suspend fun run() {
        val selectedUnit = Pair(unitId, unitName)
        viewModel.takePictureParam.selected_unit = selectedUnit
        viewModel._changeUnitFlow.emit(selectedUnit)
    }
}
