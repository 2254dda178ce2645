/*
 * Provides read-only order endpoints under /cms/orders. One returns a paged list filtered by query
 * parameters bound onto an OrdersVO, and the other looks up a single order by numeric id; both
 * pass straight to the orders service.
 */
package cn.gallatec.resources.controller.cms;

import cn.gallatec.resources.result.ApiResult;
import cn.gallatec.resources.service.OrdersService;
import cn.gallatec.resources.vo.OrdersVO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/cms/orders")
public class CmsOrdersController {

    @Autowired
    OrdersService ordersService;

    @GetMapping
    public ApiResult list(OrdersVO ordersVO, Integer pageNo, Integer pageSize){
        return ordersService.list(ordersVO, pageNo, pageSize);
    }

    @GetMapping("/{ordersId}")
    public ApiResult getById(@PathVariable(name = "ordersId") Long ordersId){
        return ordersService.getById(ordersId);
    }
}
