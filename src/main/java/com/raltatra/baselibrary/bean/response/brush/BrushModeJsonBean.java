package com.raltatra.baselibrary.bean.response.brush;

import com.raltatra.baselibrary.bean.request.brush.SetBrushMode;

/**
 * GET brushMode: {code, data:{customSwith, brushMode, burshDuration}}, data shaped like the PUT body.
 */
public class BrushModeJsonBean {

    private int code;
    private SetBrushMode data;
}
