/*
 * Declares an empty class with no properties, constructors or behavior.
 */
package com.valletix.app.data

class InfoCollectHeadData
