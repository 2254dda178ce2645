/*
 * Gives repositories shared helpers: example-based count, exists and find, id lookups, paged and
 * sorted listing, and merge-based updates. Every find overload ends in find(entity, offset, limit,
 * sort). That method turns a non-null entity into a predicate, lets SimpleJpaRepository build the
 * sorted query, then applies offset and limit. The update methods run in a transaction and merge
 * through the EntityManager kept at construction.
 */
package cn.gallatec.resources.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.TypedQuery;

import org.springframework.data.domain.Example;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.convert.QueryByExamplePredicateBuilder;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.jpa.repository.support.JpaEntityInformation;
import org.springframework.data.jpa.repository.support.SimpleJpaRepository;
import org.springframework.transaction.annotation.Transactional;

/**
 * Base class of every repository: an entity argument is an example whose non-null fields narrow
 * the query, offset is a row offset and limit caps the rows.
 */
public class ProjectJpaRepositoryImpl<E, ID extends Serializable> extends SimpleJpaRepository<E, ID>
        implements ProjectJpaRepository<E, ID> {

    /**
     * Kept because SimpleJpaRepository's own copy is not reachable here, and the update methods
     * need it to merge.
     */
    private final EntityManager entityManager;

    public ProjectJpaRepositoryImpl(JpaEntityInformation<E, ?> entityInformation, EntityManager entityManager) {
        super(entityInformation, entityManager);
        this.entityManager = entityManager;
    }

    @Override
    public long count(E entity) {
        // Example.of matches only the entity's non-null fields, so an entity with every field null
        // counts all rows.
        return count(Example.of(entity));
    }

    @Override
    public boolean exists(E entity) {
        return exists(Example.of(entity));
    }

    @Override
    public E find(ID id) {
        // Spring Data's findOne returns null when no row has this id.
        return findOne(id);
    }

    @Override
    public E findFirst(E entity) {
        return findFirst(entity, null);
    }

    @Override
    public List<E> findByIds(List<ID> ids) {
        return findAll(ids);
    }

    @Override
    public E findFirst(E entity, Sort sort) {
        // Fetches at most one row from offset 0, so only the first match under the given sort is
        // loaded.
        List<E> list = find(entity, 0L, 1, sort);
        return list.isEmpty() ? null : list.get(0);
    }

    @Override
    public List<E> find(Long offset, Integer limit) {
        // A null entity means no predicate, so this pages through the whole table in whatever
        // order the database returns.
        return find(null, offset, limit, null);
    }

    @Override
    public List<E> find(Long offset, Integer limit, Sort sort) {
        return find(null, offset, limit, sort);
    }

    @Override
    public List<E> find(E entity) {
        return find(entity, null, null, null);
    }

    @Override
    public List<E> find(E entity, Sort sort) {
        return find(entity, null, null, sort);
    }

    @Override
    public List<E> find(E entity, Long offset, Integer limit) {
        return find(entity, offset, limit, null);
    }

    @Override
    public List<E> find(E entity, Long offset, Integer limit, Sort sort) {
        Specification<E> specification = null;
        // With no entity, the specification stays null and getQuery adds no WHERE clause.
        if (entity != null) {
            Example<E> example = Example.of(entity);
            specification = (root, query, cb) -> QueryByExamplePredicateBuilder.getPredicate(root, cb, example);
        }
        // getQuery comes from SimpleJpaRepository; a null sort leaves the query unordered.
        TypedQuery<E> query = getQuery(specification, sort);
        if (offset != null) {
            // setFirstResult takes an int, so the Long offset is narrowed. For example, offset 20
            // with limit 10 returns rows 21 to 30.
            query.setFirstResult(offset.intValue());
        }
        if (limit != null) {
            query.setMaxResults(limit);
        }
        return query.getResultList();
    }

    @Override
    @Transactional
    public E update(E entity) {
        // merge returns the managed copy. Callers should use the returned object, not the
        // argument, for later changes.
        return entityManager.merge(entity);
    }

    @Override
    @Transactional
    public <S extends E> List<S> update(Iterable<S> iterable) {
        // The result keeps the iteration order of the input, and all merges share one transaction.
        List<S> result = new ArrayList<>();
        for (S entity : iterable) {
            result.add(entityManager.merge(entity));
        }
        return result;
    }

    @Override
    @Transactional
    public E update(E entity, boolean flush) {
        E merged = entityManager.merge(entity);
        // Flushing sends the SQL now, so constraint errors surface in this call instead of at
        // commit.
        if (flush) {
            entityManager.flush();
        }
        return merged;
    }
}
