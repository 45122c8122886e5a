/*
 * Filter context codes; BuySellFilterAdapter compares its filter type with the literal "search".
 */
package com.norvetra.app.module.filter;

public interface FilterType {
    String LIST = "list";
    String SEARCH = "search";
}
