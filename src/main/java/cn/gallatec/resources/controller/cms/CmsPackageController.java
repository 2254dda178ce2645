/*
 * Returns package information for a channel, identified by a code from the query string, by
 * delegating to the channel service.
 */
package cn.gallatec.resources.controller.cms;

import cn.gallatec.resources.result.ApiResult;
import cn.gallatec.resources.service.ChannelService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/cms/package")
public class CmsPackageController {

    @Autowired
    private ChannelService channelService;

    @GetMapping
    public ApiResult packageInfo(String channelCode){
        return channelService.getPackageByChannelCode(channelCode);
    }

}
