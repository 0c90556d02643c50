package com.raltatra.baselibrary.bean.response.brush;

/**
 * all/brushEntries parsed when the other side is an empty array; only data.friendArr is read.
 */
public class RecordOfAll_Friend extends RecordOfAllJsonBean {
}
