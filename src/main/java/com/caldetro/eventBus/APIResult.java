/*
 * Holds an outcome that defaults to failure, an empty message and a null JSON object.
 */
package com.caldetro.eventBus;

import org.json.JSONObject;

public class APIResult {
    public boolean isSuccess = false;
    public String errorMsg = "";
    public JSONObject jsonObject;
}
