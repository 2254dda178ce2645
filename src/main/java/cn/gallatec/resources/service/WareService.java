/*
 * Service contract for wares: signed lookups for channel callers plus paged listing, creation,
 * update and lookup by id.
 */
package cn.gallatec.resources.service;

import cn.gallatec.resources.entity.Ware;
import cn.gallatec.resources.result.ApiResult;
import cn.gallatec.resources.vo.WareVO;

/**
 * 课件
 */
public interface WareService {

    /**
     * 对外查询一个课件，需签名
     */
    ApiResult getById(WareVO wareVO);

    /**
     * 对外查询多个课件，需签名
     */
    ApiResult getByIds(WareVO wareVO);

    ApiResult list(Ware ware, Integer pageNo, Integer pageSize);

    ApiResult save(Ware ware);

    ApiResult update(Ware ware);

    ApiResult getById(Long wareId);
}
