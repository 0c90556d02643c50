package com.raltatra.baselibrary.bean.response.brush;

/**
 * all/brushEntries parsed when the other side is an empty array; only data.self is read.
 */
public class RecordOfAll_Self extends RecordOfAllJsonBean {
}
