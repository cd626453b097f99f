package @controller_package@;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;

import @server_package@.@server_type@;

@Controller
@RequestMapping("/@controller_url@")
public class @controller_type@ {
	@Autowired
	private @server_type@ server;

	@RequestMapping("/list")
	public String list(Model model) {
		model.addAttribute("list", server.getAll());
		return "@view_sub_path@@controller_name@Query";
	}
}
