package @interface_package@;

import java.util.List;

import @entity_package@.@entity_type@;

public interface @interface_type@ {
	@entity_type@ getById(@key_type@ @key_name@);

	List<@entity_type@> getAll();

	List<@entity_type@> getList(String where);

	int getCount(String where);

	int insert(@entity_type@ data);

	int update(@entity_type@ data);

	int delete(@key_type@ @key_name@);
}
