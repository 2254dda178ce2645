/*
 * Holds one page of results together with its paging figures, normalising the page number and the
 * page size at construction.
 */
package cn.gallatec.resources.util.page;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 一页数据。页码从1开始，未给页码或每页条数时取第1页和默认条数。
 */
@Data
public class OnePage implements Serializable {
    public static final int DEFAULT_PAGE_SIZE = 10;

    private Long count;
    private Integer pageNo;
    private Integer pageSize;
    private Long totalPage;
    private List list;

    public OnePage(long count, Integer pageNo, Integer pageSize) {
        this.count = count;
        this.pageNo = pageNo == null || pageNo < 1 ? 1 : pageNo;
        this.pageSize = pageSize == null || pageSize < 1 ? DEFAULT_PAGE_SIZE : pageSize;
        // Ceiling division: a count of 21 with size 10 gives 30 / 10 = 3 pages, and a count of 0
        // gives 0.
        this.totalPage = (count + this.pageSize - 1) / this.pageSize;
    }

    /**
     * 本页第一行的偏移量
     */
    public Long getStart() {
        // Widened to long before multiplying so that large pages can't overflow int; page 3 with
        // size 10 gives offset 20.
        return (long) (pageNo - 1) * pageSize;
    }
}
