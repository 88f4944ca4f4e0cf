// Stand-in for the Baidu map SDK's Marker: a marker kept by BaiduMap; it holds nothing, since nothing reads it back.
package com.baidu.mapapi.map;

/**
 * 标注
 */
public class Marker extends Overlay {
}
