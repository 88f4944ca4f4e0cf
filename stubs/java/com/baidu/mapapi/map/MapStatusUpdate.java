// Stand-in for the Baidu map SDK's MapStatusUpdate: a change of map centre or zoom; it holds nothing, since nothing is drawn.
package com.baidu.mapapi.map;

/**
 * 地图状态的变更
 */
public class MapStatusUpdate {
}
