/*
 * App variants that MyApp chooses from the appType string resource.
 */
package com.ralraVo.ref.cars_lamborghiniGallardo.model;

public enum APP_TYPE
{
    MULTI_ITEM,
    SINGLE_ITEM_WITH_DATA,
    SINGLE_ITEM_WITHOUT_DATA
}
