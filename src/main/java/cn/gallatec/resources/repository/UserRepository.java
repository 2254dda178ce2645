/*
 * User lookups by name or id, optionally filtered by status, and a bulk status change for many
 * ids.
 */
package cn.gallatec.resources.repository;

import cn.gallatec.resources.data.BasicRepository;
import cn.gallatec.resources.entity.User;
import cn.gallatec.resources.enums.BaseStatusEnum;

import java.util.List;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface UserRepository extends BasicRepository<User> {
    User findByUserNameAndStatus(String userName, BaseStatusEnum status);

    User findByIdAndStatus(String id, BaseStatusEnum status);

    User findById(String id);

    /**
     * JPQL bulk update returning the number of rows changed; it needs an active transaction, and
     * User entities already loaded keep their old status in memory.
     */
    @Modifying
    @Query("update User set status=:status where id  in(:ids)")
    int updateStatusByIds(@Param("ids")List<String> ids, @Param("status")BaseStatusEnum status);
}
