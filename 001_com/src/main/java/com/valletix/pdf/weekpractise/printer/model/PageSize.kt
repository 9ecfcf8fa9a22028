/*
 * Holds width-by-height pairs for standard paper sizes as shared companion presets, all portrait
 * except LEDGER, which is TABLOID with its sides swapped; rotate builds a new instance with the
 * sides swapped.
 */
package com.valletix.pdf.weekpractise.printer.model

class PageSize(val width: Int, val height: Int) {
    companion object{
        var A0 = PageSize(2384, 3370)
        var A1 = PageSize(1684, 2384)
        var A2 = PageSize(1190, 1684)
        var A3 = PageSize(842, 1190)
        var A4 = PageSize(595, 842)
        var A5 = PageSize(420, 595)
        var A6 = PageSize(298, 420)
        var A7 = PageSize(210, 298)
        var A8 = PageSize(148, 210)
        var A9 = PageSize(105, 148)
        var A10 = PageSize(74, 105)
        //档案袋尺寸 | B系列
        var B0 = PageSize(2834, 4008)
        var B1 = PageSize(2004, 2834)
        var B2 = PageSize(1417, 2004)
        var B3 = PageSize(1000, 1417)
        var B4 = PageSize(708, 1000)
        var B5 = PageSize(498, 708)
        var B6 = PageSize(354, 498)
        var B7 = PageSize(249, 354)
        var B8 = PageSize(175, 249)
        var B9 = PageSize(124, 175)
        var B10 = PageSize(88, 124)

        //公文纸尺寸
        var LETTER = PageSize(612, 792)

        var LEGAL = PageSize(612, 1008)

        var TABLOID = PageSize(792, 1224)

        var LEDGER = PageSize(1224, 792)

        var EXECUTIVE = PageSize(522, 756)

        /**
         * Takes the A4 instance when the companion object is initialized; every preset is a var,
         * so reassigning A4 later does not change this, and any caller can replace either one.
         */
        var Deault= A4
    }

    /**
     * Leaves this instance unchanged; for example, A4 (595x842) gives a new 842x595.
     */
    fun rotate() :PageSize{
        return PageSize(height,width)
    }

}
