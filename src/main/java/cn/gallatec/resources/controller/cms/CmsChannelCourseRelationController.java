/*
 * Maps /cms/channelCourseRelation to list, create and delete operations on channel–course links,
 * each delegated to the relation service. Query-string fields bind onto a ChannelCourseRelation
 * for listing, while save and delete read a ChannelCourseRelationVO from the JSON body.
 */
package cn.gallatec.resources.controller.cms;

import cn.gallatec.resources.entity.ChannelCourseRelation;
import cn.gallatec.resources.result.ApiResult;
import cn.gallatec.resources.service.ChannelCourseRelationService;
import cn.gallatec.resources.vo.ChannelCourseRelationVO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/cms/channelCourseRelation")
public class CmsChannelCourseRelationController {
    @Autowired
    ChannelCourseRelationService channelCourseRelationService;

    /**
     * Spring binds query parameters whose names match ChannelCourseRelation properties onto the
     * object and ignores the rest.
     */
    @GetMapping
    public ApiResult list(ChannelCourseRelation channelCourseRelation, Integer pageNo, Integer pageSize){
        return channelCourseRelationService.list(channelCourseRelation, pageNo, pageSize);
    }

    @PostMapping
    public ApiResult save(@RequestBody ChannelCourseRelationVO channelCourseRelationVO){
        return channelCourseRelationService.save(channelCourseRelationVO);
    }

    /**
     * The delete criteria travel in a request body rather than in the path, so clients must send a
     * JSON body with the DELETE request or the body binding fails.
     */
    @DeleteMapping
    public ApiResult delete(@RequestBody ChannelCourseRelationVO channelCourseRelationVO){
        return channelCourseRelationService.delete(channelCourseRelationVO);
    }
}
