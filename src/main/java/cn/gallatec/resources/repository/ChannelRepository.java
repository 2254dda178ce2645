/*
 * Looks up a channel by its code, a query derived from the method name.
 */
package cn.gallatec.resources.repository;

import cn.gallatec.resources.data.BasicRepository;
import cn.gallatec.resources.entity.Channel;

public interface ChannelRepository extends BasicRepository<Channel> {
    Channel findByCode(String code);
}
