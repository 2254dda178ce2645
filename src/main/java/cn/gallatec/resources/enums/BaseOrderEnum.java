/*
 * Two sort directions with no attached data.
 */
package cn.gallatec.resources.enums;

/**
 * 排序方向
 */
public enum BaseOrderEnum {
    ASC,
    DESC
}
