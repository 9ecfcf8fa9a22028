/*
 * A marker interface that adds nothing to IBookLifecycleInstance.
 */
package com.valletix.core_book.controller

interface ISDKFragment : IBookLifecycleInstance
