/*
 * Finds one member by channel and user id through a method-name-derived query.
 */
package cn.gallatec.resources.repository;

import cn.gallatec.resources.data.BasicRepository;
import cn.gallatec.resources.entity.Member;

public interface MemberRepository extends BasicRepository<Member> {
    Member findByChannelAndUserId(String channel, String userId);
}
