/*
 * Turns an ordered map of property names to BaseOrderEnum directions into a Spring Data Sort,
 * keeping the map's insertion order as sort priority.
 */
package cn.gallatec.resources.helper;

import cn.gallatec.resources.enums.BaseOrderEnum;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.springframework.data.domain.Sort;
import org.springframework.util.CollectionUtils;

public class SortHelper {

    public static Sort sortMap2Sort(LinkedHashMap<String, BaseOrderEnum> sortMap) {
        // A null or empty map yields null, not an unsorted Sort.
        if (CollectionUtils.isEmpty(sortMap)) {
            return null;
        }
        List<Sort.Order> sorts = new ArrayList<>();
        sortMap.forEach((prop, order) -> {
            // Any value other than ASC, null included, becomes DESC; e.g. {sort: ASC, id: DESC}
            // sorts by sort ascending, then id descending.
            if (BaseOrderEnum.ASC.equals(order)) {
                sorts.add(new Sort.Order(Sort.Direction.ASC, prop));
            } else {
                sorts.add(new Sort.Order(Sort.Direction.DESC, prop));
            }
        });
        return new Sort(sorts);
    }
}
