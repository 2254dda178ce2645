/*
 * Serves three POST endpoints under /cms/aliSync, each handing its input straight to
 * AliSyncService and returning that service's ApiResult as is. The controller keeps no state and
 * checks nothing itself.
 */
package cn.gallatec.resources.controller.cms;

import cn.gallatec.resources.result.ApiResult;
import cn.gallatec.resources.service.sync.AliSyncService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * Admin endpoints that import AliGenie albums and videos from Excel and push them.
 */
@RestController
@RequestMapping("/cms/aliSync")
public class CmsAliSyncController {

    @Autowired
    AliSyncService aliSyncService;

    /**
     * The upload must be sent as the multipart part named file. What the import does with the rows
     * is decided by the service.
     */
    @PostMapping("/excel")
    public ApiResult excel(@RequestParam("file") MultipartFile file) {
        return aliSyncService.excelImportSync(file);
    }

    /**
     * The album id comes from the path, so POST /cms/aliSync/12 asks the service to sync album 12.
     */
    @PostMapping("/{albumId}")
    public ApiResult sync(@PathVariable(name = "albumId") Long albumId) {
        return aliSyncService.syncAli(albumId);
    }

    /**
     * Takes no input; the service picks which albums go out.
     */
    @PostMapping("/batch")
    public ApiResult batch() {
        return aliSyncService.batchSyncAli();
    }
}
