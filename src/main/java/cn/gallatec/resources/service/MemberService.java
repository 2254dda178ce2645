package cn.gallatec.resources.service;

import cn.gallatec.resources.result.ApiResult;
import cn.gallatec.resources.vo.MemberVO;

/**
 * 渠道用户
 */
public interface MemberService {

    /**
     * 登记渠道用户，需签名；已登记的用户不重复保存
     */
    ApiResult register(MemberVO memberVO);
}
