/*
 * Service contract for orders: paged listing, two ways of saving an order that extend the buyer's
 * authorization, and lookup by id.
 */
package cn.gallatec.resources.service;

import cn.gallatec.resources.result.ApiResult;
import cn.gallatec.resources.vo.OrdersVO;

/**
 * 订单
 */
public interface OrdersService {

    ApiResult list(OrdersVO ordersVO, Integer pageNo, Integer pageSize);

    /**
     * 保存订单，授权按天数累加（指定渠道按自然周期）
     */
    ApiResult save(OrdersVO ordersVO);

    /**
     * 保存订单，授权按产品类型的自然周期累加
     */
    ApiResult saveV2(OrdersVO ordersVO);

    ApiResult getById(Long ordersId);
}
