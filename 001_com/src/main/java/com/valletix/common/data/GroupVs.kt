/*
 * Declares GroupVs, an empty class with no fields or methods.
 */
package com.valletix.common.data

class GroupVs {
}
