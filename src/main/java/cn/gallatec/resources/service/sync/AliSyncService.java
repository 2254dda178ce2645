package cn.gallatec.resources.service.sync;

import cn.gallatec.resources.result.ApiResult;

import org.springframework.web.multipart.MultipartFile;

/**
 * 同步阿里服务
 */
public interface AliSyncService {

    /**
     * 导入Excel并保存
     */
    ApiResult excelImportSync(MultipartFile multipartFile);

    /**
     * 推送内容化
     */
    ApiResult syncAli(Long albumId);

    /**
     * 批量推送内容化
     */
    ApiResult batchSyncAli();

}
