package @interface_package@;

import java.util.List;

import @entity_package@.@entity_type@;

public interface @interface_type@ {
	List<@entity_type@> getAll();

	List<@entity_type@> getList(String where);

	int getCount(String where);
}
