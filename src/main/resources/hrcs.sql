CREATE TABLE IF NOT EXISTS t_hrcs_activitytask (id BIGINT PRIMARY KEY, bizbillid BIGINT, activityid BIGINT, handlerid BIGINT,
	status VARCHAR DEFAULT 'pending', opinion VARCHAR, createtime TIMESTAMP DEFAULT CURRENT_TIMESTAMP);
-- scene: list / f7; classifyid: org-team classification, null for admin orgs
CREATE TABLE IF NOT EXISTS t_hrcs_dataperm (userid BIGINT, appid VARCHAR, entitynumber VARCHAR, permitemid VARCHAR,
	propkey VARCHAR, scene VARCHAR, allorg BOOLEAN DEFAULT FALSE, orgid BIGINT, includesub BOOLEAN DEFAULT FALSE, classifyid BIGINT);
CREATE TABLE IF NOT EXISTS t_hrcs_org (id BIGINT PRIMARY KEY, parentid BIGINT);
CREATE TABLE IF NOT EXISTS t_hrcs_esignapp (appid VARCHAR PRIMARY KEY, appsecret VARCHAR);
CREATE TABLE IF NOT EXISTS t_hrcs_esigntask (signtaskid VARCHAR PRIMARY KEY, status VARCHAR);
CREATE TABLE IF NOT EXISTS t_hrcs_esignseal (verifyid VARCHAR, sealid VARCHAR, verifystatus VARCHAR, businessid VARCHAR);
CREATE TABLE IF NOT EXISTS t_hrcs_esigncorp (clientcorpid VARCHAR PRIMARY KEY, opencorpid VARCHAR, authresult VARCHAR);
CREATE TABLE IF NOT EXISTS t_hrcs_esigncallback (id BIGINT AUTO_INCREMENT PRIMARY KEY, event VARCHAR, nonce VARCHAR,
	bizcontent VARCHAR, status VARCHAR, createtime TIMESTAMP DEFAULT CURRENT_TIMESTAMP);
