// Stand-in for the Baidu map SDK's MKSuggestionResult: the result type of a suggestion search, which the stand-in MKSearch never runs.
package com.baidu.mapapi;

public class MKSuggestionResult {
}
