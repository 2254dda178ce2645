/*
 * Exposes REST endpoints under /cms/channel that turn query parameters and JSON bodies into calls
 * on the channel service and return its results unchanged. The list handler is the only one that
 * builds its own query object; every other handler passes its input straight through.
 */
package cn.gallatec.resources.controller.cms;

import cn.gallatec.resources.entity.Channel;
import cn.gallatec.resources.enums.BaseStatusEnum;
import cn.gallatec.resources.result.ApiResult;
import cn.gallatec.resources.service.ChannelService;
import cn.gallatec.resources.vo.ChannelVO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/cms/channel")
public class CmsChannelController {
    /**
     * Field injection by Spring; the controller keeps no other state.
     */
    @Autowired
    ChannelService channelService;

    @GetMapping
    public ApiResult list(String channelCode, Integer pageNo, Integer pageSize){
        // The list query is a probe entity, and only status and code are set on it here, so
        // callers cannot filter on any other channel property.
        Channel channel = new Channel();
        // Status is fixed to NORMAL whatever the caller sends, so this listing cannot be asked for
        // channels in another status.
        channel.setStatus(BaseStatusEnum.NORMAL);
        channel.setCode(channelCode);
        // pageNo and pageSize are boxed Integers bound from query parameters and are null when
        // omitted; the service decides what null means.
        return channelService.list(channel, pageNo, pageSize);
    }

    @PostMapping
    public ApiResult save(@RequestBody Channel channel){
        return channelService.save(channel);
    }

    @PutMapping
    public ApiResult update(@RequestBody ChannelVO channelVO){
        return channelService.update(channelVO);
    }

    @GetMapping("/{channelCode}")
    public ApiResult getById(@PathVariable String channelCode){
        return channelService.getById(channelCode);
    }

    /**
     * findAll takes a single version, while export below takes a parameter named versions; both
     * are forwarded as raw strings.
     */
    @GetMapping("/findAll")
    public ApiResult getAllByCode(String channelCode, String version){
        return channelService.getAllByCode(channelCode, version);
    }

    /**
     * Returns a plain String rather than ApiResult, so the response body is exactly the text the
     * service builds.
     */
    @GetMapping("/export")
    public String export(String channelCode, String versions){
        return channelService.export(channelCode, versions);
    }


}
