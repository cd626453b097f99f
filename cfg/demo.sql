-- Apollo 示例数据库: mariadb < cfg/demo.sql (root)
CREATE DATABASE IF NOT EXISTS apollo_demo DEFAULT CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS 'apollo'@'localhost' IDENTIFIED BY 'apollo';
GRANT ALL PRIVILEGES ON apollo_demo.* TO 'apollo'@'localhost';
USE apollo_demo;

-- 主表
CREATE TABLE IF NOT EXISTS dept (
	id INT AUTO_INCREMENT PRIMARY KEY,
	dname VARCHAR(50) NOT NULL,
	founded DATE
);

-- 单表生成与从表(dept_id 关联 dept.id)
CREATE TABLE IF NOT EXISTS employee (
	id INT AUTO_INCREMENT PRIMARY KEY,
	name VARCHAR(50) NOT NULL,
	birthday DATE,
	salary DECIMAL(10,2),
	dept_id INT
);
