/*
 * Provides CRUD endpoints for wares under /cms/ware: a paged list filtered by query parameters,
 * create and update from a JSON body, and lookup by id, all forwarded to the ware service without
 * changes.
 */
package cn.gallatec.resources.controller.cms;

import cn.gallatec.resources.entity.Ware;
import cn.gallatec.resources.result.ApiResult;
import cn.gallatec.resources.service.WareService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/cms/ware")
public class CmsWareController {

    @Autowired
    WareService wareService;

    @GetMapping
    public ApiResult list(Ware ware, Integer pageNo, Integer pageSize){
        return wareService.list(ware, pageNo, pageSize);
    }

    @PostMapping
    public ApiResult save(@RequestBody Ware ware){
        return wareService.save(ware);
    }

    /**
     * The path carries no id, so the JSON body is the only thing that can identify which ware to
     * update.
     */
    @PutMapping
    public ApiResult update(@RequestBody Ware ware){
        return wareService.update(ware);
    }

    @GetMapping("/{wareId}")
    public ApiResult getById(@PathVariable(name = "wareId") Long wareId){
        return wareService.getById(wareId);
    }
}
