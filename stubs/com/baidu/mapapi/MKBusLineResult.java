// Stand-in for the Baidu map SDK's MKBusLineResult: the result type of a bus line search, which the stand-in MKSearch never runs.
package com.baidu.mapapi;

public class MKBusLineResult {
}
