package @entity_package@;

import org.springframework.format.annotation.DateTimeFormat;

public class @entity_type@ {
@property_name_list@
@property_fun_list@
}
