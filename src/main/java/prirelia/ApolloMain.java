/*
 * Runs the command-line code generator and returns a process exit code: 0 after listing projects
 * or generating, 1 when a project, its config file, a maker or the save fails, and 2 for a wrong
 * argument count or mode. The config folder is set in ApolloContext first, the project list is
 * read from it, and the named project's config is loaded into the shared ApolloContext.entity. One
 * of three makers then generates from that same entity, and only a successful run writes the
 * entity back with SaveEntity.
 */
package prirelia;

import prirelia.common.ApolloContext;
import prirelia.maker.ApolloEntity;
import prirelia.maker.ApolloMaker;
import prirelia.maker.ApolloMakerMD;
import prirelia.maker.ApolloMakerQuery;
import prirelia.maker.ApolloProject;

/**
 * 命令行入口
 * <pre>
 * CFG                                                          列出项目
 * CFG PROJECT                                                  单表生成
 * CFG PROJECT query                                            由SQL查询生成
 * CFG PROJECT md MASTER_TABLE MASTER_KEY MASTER_ENTITY [PARENT_KEY]  主从表生成
 * </pre>
 */
public class ApolloMain {
	static final String USAGE = "用法: CFG [PROJECT [query | md MASTER_TABLE MASTER_KEY MASTER_ENTITY [PARENT_KEY]]]";

	public static void main(String[] args) {
		System.exit(run(args));
	}

	/**
	 * @return 进程的退出码
	 */
	public static int run(String[] args) {
		if (args.length < 1) {
			System.err.println(USAGE);
			return 2;
		}
		// Set before any other ApolloContext call in this method, since the project list and
		// project config are loaded after it.
		ApolloContext.setCfg_path(args[0]);
		ApolloProject project = null;
		// With only the folder given, every project is printed as name, tab, file name; otherwise
		// the loop only looks for the name in args[1], and if two projects share it the later one
		// is used.
		for (ApolloProject pro : ApolloContext.loadProjectList()) {
			if (args.length == 1) {
				System.out.println(pro.getName() + "\t" + pro.getCfg_filename());
			} else if (pro.getName().equals(args[1])) {
				project = pro;
			}
		}
		if (args.length == 1) return 0;
		if (project == null) {
			System.err.println("项目不存在：" + args[1]);
			return 1;
		}
		if (!ApolloContext.loadConfig(project.getCfg_filename())) {
			System.err.println("项目配置文件无法读取：" + project.getCfg_filename());
			return 1;
		}
		ApolloEntity entity = ApolloContext.entity;
		// Two arguments leave mode empty and pick the single-table maker; for example {cfg,
		// employee, query} picks the query maker.
		String mode = args.length > 2 ? args[2] : "";
		boolean ok;
		String message;
		if (args.length == 2) {
			ApolloMaker maker = new ApolloMaker();
			ok = maker.make(entity);
			message = maker.message;
		} else if (args.length == 3 && mode.equals("query")) {
			ApolloMakerQuery maker = new ApolloMakerQuery();
			ok = maker.make(entity);
			message = maker.message;
		} else if ((args.length == 6 || args.length == 7) && mode.equals("md")) {
			entity.setMasterTableName(args[3]);
			entity.setMasterKeyName(args[4]);
			entity.setMasterEntityType(args[5]);
			if (args.length == 7) entity.setParentKeyName(args[6]);
			ApolloMakerMD maker = new ApolloMakerMD();
			ok = maker.make(entity);
			message = maker.message;
		} else {
			System.err.println(USAGE);
			return 2;
		}
		// A failing maker returns before SaveEntity, so the project file is left as it was.
		if (!ok) {
			System.err.println(message);
			return 1;
		}
		if (!ApolloContext.SaveEntity()) {
			System.err.println("项目配置文件保存失败：" + project.getCfg_filename());
			return 1;
		}
		System.out.println("生成完毕：" + project.getName() + " -> " + entity.getAppPath());
		return 0;
	}
}
