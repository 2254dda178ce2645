/*
 * Extends Spring Data's JpaRepository with count, existence, lookup and update operations. Many of
 * them take an entity instance, and several add offset, limit and Sort arguments.
 */
package cn.gallatec.resources.data;

import java.io.Serializable;
import java.util.List;

import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.repository.NoRepositoryBean;

/**
 * NoRepositoryBean stops Spring Data from building a repository for this generic interface. Only
 * concrete subinterfaces with a fixed entity type get one.
 */
@NoRepositoryBean
public interface ProjectJpaRepository<E, ID extends Serializable> extends JpaRepository<E, ID> {
	public long count(E entity);

	public boolean exists(E entity);

	public E find(ID id);

	public E findFirst(E entity);

	public List<E> findByIds(List<ID> ids);

	public E findFirst(E entity, Sort sort);

	public List<E> find(Long offset, Integer limit);

	public List<E> find(Long offset, Integer limit, Sort sort);

	public List<E> find(E entity);

	public List<E> find(E entity, Sort sort);

	public List<E> find(E entity, Long offset, Integer limit);

	public List<E> find(E entity, Long offset, Integer limit, Sort sort);

	public E update(E entity);

	public <S extends E> List<S> update(Iterable<S> iterable);

	/**
	 * Merges the entity and, when flush is true, writes it to the database at once.
	 */
	public E update(E entity, boolean flush);

	<S extends E> List<S> save(Iterable<S> entities);
}
